_函数类型:SetWindowText┊FormID:2999┊ControlID:3006┊text:标签被点击┊
