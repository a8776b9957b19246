_函数类型:SetWindowText┊FormID:2999┊ControlID:3006┊text:列表选择改变┊
